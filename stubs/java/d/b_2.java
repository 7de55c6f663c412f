// Stands in for the HTTP interface client's call: runs the request on a background thread, answers on the main looper.
package d;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class b_2<T> {
    private final m client;
    private final Method method;
    private final Object[] args;

    b_2(m client, Method method, Object[] args) {
        this.client = client;
        this.method = method;
        this.args = args;
    }

    /** Enqueues the request; the callback gets the response (body null unless 2xx) or the failure. */
    public void a(final d_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final l<T> response = execute();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(b_2.this, response);
                        }
                    });
                } catch (final Throwable t) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(b_2.this, t);
                        }
                    });
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private l<T> execute() throws Exception {
        d.b.o post = method.getAnnotation(d.b.o.class);
        String path = post != null ? post.a() : method.getAnnotation(d.b.f.class).a();
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(client.baseUrl), path).openConnection();
        try {
            if (post != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                StringBuilder form = new StringBuilder();
                if (method.isAnnotationPresent(d.b.e.class)) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    Annotation[][] params = method.getParameterAnnotations();
                    for (int i = 0; i < params.length; i++) {
                        for (Annotation annotation : params[i]) {
                            // A null value is left out of the form.
                            if (annotation instanceof d.b.c_2 && args[i] != null) {
                                if (form.length() > 0) form.append('&');
                                form.append(URLEncoder.encode(((d.b.c_2) annotation).a(), "UTF-8")).append('=')
                                        .append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
                            }
                        }
                    }
                }
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            T body = null;
            if (connection.getResponseCode() / 100 == 2) {
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
                body = (T) client.converter.convert(reader,
                        ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0]);
                reader.close();
            }
            return new l<T>(body);
        } finally {
            connection.disconnect();
        }
    }
}
