package androidx.databinding;

/**
 * App-level mapper that DataBindingUtil instantiates by name; the app mapper brings in the
 * module and library mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only this module's mapper is added here; the library and module mappers come in through its
    // collectDependencies.
    addMapper(new com.ellabex.superfarm.DataBinderMapperImpl());
  }
}
