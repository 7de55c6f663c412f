// Stands in for the HTTP interface client (Retrofit): makes a working client for an annotated interface.
package d;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class m {
    final String baseUrl;
    final d.a.a.a_2 converter;

    m(String baseUrl, d.a.a.a_2 converter) {
        this.baseUrl = baseUrl;
        this.converter = converter;
    }

    /** Each interface method returns a call for its annotated request. */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return new b_2<Object>(m.this, method, args);
                    }
                });
    }

    /** The builder: base URL, converter, build. */
    public static class a_2 {
        private String baseUrl;
        private d.a.a.a_2 converter;

        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public a_2 a(d.a.a.a_2 converter) {
            this.converter = converter;
            return this;
        }

        public m a() {
            return new m(baseUrl, converter);
        }
    }
}
