/*
 * Unnamed root of a move tree; randomMove walks down the children that match a sequence of played
 * moves, then picks one continuation at random.
 */
package book;

import java.util.List;
import java.util.Random;

public class OpeningBook extends BookNode {
    public Random random = new Random();

    public OpeningBook() {
        super(null);
    }

    /**
     * A null list starts from the root. At each step the first child with an equal name is taken.
     * The result is null when any move has no match or when the node reached has no children.
     */
    public String randomMove(List<String> moves) {
        BookNode node = this;

        if (moves != null) {
            for (String move : moves) {
                BookNode found = null;

                for (BookNode child : node.children) {
                    if (child.name.equals(move)) {
                        found = child;
                        break;
                    }
                }

                if (found != null) {
                    node = found;
                } else {
                    node = null;
                    break;
                }
            }
        }

        if (node == null || node.children.size() == 0)
            return null;

        int index = random.nextInt(node.children.size());
        return node.children.get(index).name;
    }

    @Override
    public String toString() {
        return describe();
    }
}
