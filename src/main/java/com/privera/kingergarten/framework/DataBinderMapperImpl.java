package com.privera.kingergarten.framework;

import androidx.databinding.MergedDataBinderMapper;

/** The framework module's mapper: the module binds no layout of its own. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
