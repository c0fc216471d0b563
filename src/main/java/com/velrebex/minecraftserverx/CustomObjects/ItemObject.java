/*
 * Describes one item stack as a fastjson-mapped value object: id, names, material, lore lines,
 * amount, stack limit and enchantments. The JSONField annotations fix both the JSON keys and their
 * order, so serialized output lists the fields by ordinal 1 to 8. Values are stored and returned
 * as given, with nothing derived or validated between them.
 */
package com.velrebex.minecraftserverx.CustomObjects;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemObject {
    @JSONField(name="id", ordinal=1)
    private int id = 0;
    @JSONField(name="displayName", ordinal=2)
    private String displayName = "";
    @JSONField(name="localizedName", ordinal=3)
    private String localizedName = "";
    @JSONField(name="materialName", ordinal=4)
    private String materialName = "";
    /**
     * The field is lore but the JSON key is "lores", so JSON text must use the plural key.
     */
    @JSONField(name="lores", ordinal=5)
    private List<String> lore = new ArrayList<>();
    @JSONField(name="amount", ordinal=6)
    private int amount = 0;
    @JSONField(name="maxStackSize", ordinal=7)
    private int maxStackSize = 0;
    /**
     * Serialized under the key "enchantments" as an array of string-to-string objects, one object
     * per list element.
     */
    @JSONField(name="enchantments", ordinal=8)
    private List<Map<String, String>> enchantmentsList = new ArrayList<>();

    /**
     * Leaves every field at its initializer: zero for the numbers, empty strings for the names and
     * new empty lists for lore and enchantments.
     */
    public ItemObject(){
    }

    /**
     * Stores the passed lists by reference, so later changes a caller makes to those lists show up
     * in this object and in its JSON.
     */
    public ItemObject(int id, String displayName, String localizedName, String materialName, List<String> lore, int amount, int maxStackSize, List<Map<String, String>> enchantmentsList){
        this.id = id;
        this.displayName = displayName;
        this.localizedName = localizedName;
        this.materialName = materialName;
        this.lore = lore;
        this.amount = amount;
        this.maxStackSize = maxStackSize;
        this.enchantmentsList = enchantmentsList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public void setEnchantmentsList(List<Map<String, String>> enchantmentsList) {
        this.enchantmentsList = enchantmentsList;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaxStackSize(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public List<Map<String, String>> getEnchantmentsList() {
        return enchantmentsList;
    }

    public List<String> getLore() {
        return lore;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getMaterialName() {
        return materialName;
    }
}
