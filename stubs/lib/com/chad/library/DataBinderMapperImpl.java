package com.chad.library;

import androidx.databinding.MergedDataBinderMapper;

/**
 * Stand-in for the data binding mapper of BaseRecyclerViewAdapterHelper, which the served AAR
 * does not carry: the library binds no layout that this app uses, so it maps nothing.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
