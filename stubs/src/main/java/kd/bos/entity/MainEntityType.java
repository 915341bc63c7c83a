// Stand-in for the host platform's main entity type: the entity's table (alias) and its form's
// controls (control key to control kind), read from metadata/<number>.properties.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {

    private String alias;

    private final Map<String, String> controls = new LinkedHashMap<>();

    public MainEntityType(String name) {
        super(name);
        this.alias = name;
    }

    /** The table the records are kept in; an entity that shares another's table names it. */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** Control key to kind (Label, EntryGrid, CardEntry, CustomControl, Container). */
    public Map<String, String> getControls() {
        return controls;
    }
}
