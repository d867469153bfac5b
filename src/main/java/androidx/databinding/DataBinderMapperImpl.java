package androidx.databinding;

/**
 * What the data-binding compiler would generate: the mapper that DataBindingUtil loads, joined to
 * the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * DataBindingUtil resolves every generated binding through the mappers added here, and the
     * app's mapper is the only one.
     */
    DataBinderMapperImpl() {
        addMapper(new com.garderio.app.AppDataBinderMapper());
    }
}
