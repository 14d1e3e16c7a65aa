/*
 * Interface with a single generic visit method that takes an aa instance.
 */
package unnamed;

public interface ModelVisitor {

    public abstract <T> void visit(aa<T, ?, ?, ?> paramRequestBuilder);
}
