package com.privera.kingergarten.common;

import androidx.databinding.MergedDataBinderMapper;

/** The common module's mapper: the module binds no layout of its own. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
