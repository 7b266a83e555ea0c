package androidx.databinding;

/**
 * Loaded by DataBindingUtil; adds the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bellatec.kouhaku.DataBinderMapperImpl());
  }
}
