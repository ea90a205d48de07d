// Data binding stand-in (not served): the mapper the build generates for the app, starting at the
// app module's own mapper; the others come in through its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.alravio.vehicledetails.DataBinderMapperImpl());
    }
}
