/*
 * Groups checks into three categories, each with a display name and description.
 */
package ObdaNix;

public enum CheckCategory2 {

    /**
     * For every constant, the name and description are the same text as the constant itself.
     */
    Combat("Combat", "Combat"),
    Movement("Movement", "Movement"),
    World("World", "World")
    ;

    private final String name;
    private final String description;

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    CheckCategory2(String name, String description) {
        this.name = name;
        this.description = description;
    }

}
