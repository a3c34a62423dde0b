/*
 * Named tree node with an ordered child list, rendered flat by toString or recursively by
 * describe.
 */
package book;

import java.util.ArrayList;
import java.util.List;

public class BookNode {
    public String name              = null;
    public List<BookNode> children  = new ArrayList<>();

    public BookNode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        String s = (name != null) ? name + ": " : "";
        for(BookNode child: children) {
            s += child.name;
        }
        return s;
    }

    /**
     * Recursive form: a node e whose children are leaves d and c gives "e:{d;c;}", while a leaf
     * gives only its name.
     */
    public String describe() {
        String s = (name != null) ? name : "";
        s = (children.size() > 0) ? s + ":{" : s;
        for(BookNode child: children) {
            s += child.describe() + ";";
        }
        s = (children.size() > 0) ? s + "}" : s;
        return s;
    }
}
