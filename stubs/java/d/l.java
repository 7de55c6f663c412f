// Stands in for the HTTP interface client's response (Retrofit Response): the parsed body.
package d;

public class l<T> {
    private final T body;

    l(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
