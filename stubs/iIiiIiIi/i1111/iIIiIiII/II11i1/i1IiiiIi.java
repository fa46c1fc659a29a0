// Stand-in for a renamed copy of Gson's TypeToken (i1111() = getType()); hands on to the real TypeToken.
package iIiiIiIi.i1111.iIIiIiII.II11i1;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class i1IiiiIi<T> {
    private final Type type;

    protected i1IiiiIi() {
        Type superclass = getClass().getGenericSuperclass();
        this.type = TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
    }

    public Type i1111() {
        return type;
    }
}
