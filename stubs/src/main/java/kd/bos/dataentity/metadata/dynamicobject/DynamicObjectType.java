// Stand-in for the host platform's entity type: a name and the properties its metadata declares.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType {

    private final String name;

    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The declared property, or null for a name the metadata does not declare. */
    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    /** The declared properties. */
    public Collection<DynamicProperty> getProperties() {
        return properties.values();
    }

    /** Declares a property (host side: metadata loading). */
    public DynamicProperty addProperty(DynamicProperty property) {
        properties.put(property.getName(), property);
        return property;
    }
}
