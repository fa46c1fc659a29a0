// Stand-in for a renamed copy of Gson's TypeToken (lib.json.reflect.TypeCapture); hands on to the real TypeToken.
package lib.json.reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeCapture<T> {
    private final Type type;

    protected TypeCapture() {
        Type superclass = getClass().getGenericSuperclass();
        this.type = TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
    }

    public Type getType() {
        return type;
    }
}
