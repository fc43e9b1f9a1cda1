package androidx.databinding;

/** The app's mapper, which DataBindingUtil instantiates; the data binding compiler would generate it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.privera.kingergarten.login.DataBinderMapperImpl());
        addMapper(new com.privera.kingergarten.campus.DataBinderMapperImpl());
        addMapper(new com.privera.kingergarten.live.DataBinderMapperImpl());
    }
}
