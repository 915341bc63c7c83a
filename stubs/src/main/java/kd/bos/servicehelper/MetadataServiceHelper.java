// Stand-in for the host platform's metadata service: builds an entity type from the classpath file
// metadata/<number>.properties when there is one, else a bare type of that name. In the file,
// "a=entity" declares a reference field, "a=" a plain field, "entry.a=..." a field of an entry
// (entries nest: "entry.subentry.a=..."), "control.key=Kind" a form control, "table=x" the table.
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    public static MainEntityType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, MetadataServiceHelper::load);
    }

    private static MainEntityType load(String entity) {
        MainEntityType type = new MainEntityType(entity);
        InputStream in = MetadataServiceHelper.class.getClassLoader()
                .getResourceAsStream("metadata/" + entity + ".properties");
        if (in == null) {
            return type;
        }
        Properties props = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String key : props.stringPropertyNames()) {
            String value = props.getProperty(key).replaceAll("\\s+#.*$", "").trim();
            if ("table".equals(key)) {
                type.setAlias(value);
            } else if (key.startsWith("control.")) {
                type.getControls().put(key.substring("control.".length()), value);
            } else {
                declare(type, key.split("\\."), value);
            }
        }
        return type;
    }

    private static void declare(DynamicObjectType type, String[] path, String refEntity) {
        DynamicObjectType owner = type;
        for (int i = 0; i < path.length - 1; i++) {
            DynamicProperty entry = owner.getProperty(path[i]);
            if (entry == null) {
                entry = owner.addProperty(new DynamicProperty(path[i]));
            }
            if (entry.getItemType() == null) {
                entry.setItemType(new DynamicObjectType(path[i]));
            }
            owner = entry.getItemType();
        }
        DynamicProperty field = owner.getProperty(path[path.length - 1]);
        if (field == null) {
            field = owner.addProperty(new DynamicProperty(path[path.length - 1]));
        }
        if (!refEntity.isEmpty()) {
            field.setRefEntity(refEntity);
        }
    }
}
