// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** An item's name, lore and tag store; two metas are alike when all three are. */
public class StandInItemMeta implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private DataContainer container = new DataContainer();

    public boolean isEmpty() {
        return displayName == null && lore == null && container.values.isEmpty();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta clone = new StandInItemMeta();
        clone.displayName = displayName;
        clone.setLore(lore);
        clone.container.values.putAll(container.values);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInItemMeta && Objects.equals(displayName, ((StandInItemMeta) o).displayName)
                && Objects.equals(lore, ((StandInItemMeta) o).lore) && container.values.equals(((StandInItemMeta) o).container.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, container.values);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) {
            map.put("display-name", displayName);
        }
        if (lore != null) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!container.values.isEmpty()) {
            Map<String, Object> tags = new LinkedHashMap<>();
            container.values.forEach((key, value) -> tags.put(key.toString(), value));
            map.put("tags", tags);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static StandInItemMeta deserialize(Map<String, Object> map) {
        StandInItemMeta meta = new StandInItemMeta();
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        if (map.get("tags") instanceof Map) {
            // The plug-in tags items with BYTE values only; YAML reads them back as integers.
            ((Map<String, Object>) map.get("tags")).forEach((key, value) ->
                    meta.container.values.put(new NamespacedKey(key.split(":", 2)[0], key.split(":", 2)[1]), ((Number) value).byteValue()));
        }
        return meta;
    }

    @Override
    public String toString() {
        return "name=" + displayName + ", lore=" + lore + ", tags=" + container.values.keySet();
    }

    private static final class DataContainer implements PersistentDataContainer {

        private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

        @Override
        public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
            // A null value is stored here, while CraftBukkit's container rejects a null value with
            // IllegalArgumentException.
            values.put(key, value);
        }

        @Override
        public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
            return type.getPrimitiveType().isInstance(values.get(key));
        }

        @Override
        public Set<NamespacedKey> getKeys() {
            return new LinkedHashSet<>(values.keySet());
        }
    }
}
