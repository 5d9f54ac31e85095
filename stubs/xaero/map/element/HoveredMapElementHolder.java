// Stand-in for Xaero's HoveredMapElementHolder: the map element under the mouse.
package xaero.map.element;

public class HoveredMapElementHolder<E, C> {
    private final E element;

    public HoveredMapElementHolder(E element) { this.element = element; }

    public E getElement() { return element; }
}
