package net.fentevik.msms.list;

/**
 * Holds one contact row; only the selection flag can change after construction.
 */
public class ContactData {
    private String phone;
    private String name;
    /**
     * Holds the photo as a string, despite the field name.
     */
    private String bitmap;
    private String type;
    private boolean selected;
    public ContactData(String phone, String name, String type,boolean isSelected,String bitmap) {
        this.phone=phone;
        this.name = name;
        this.type=type;
        this.selected=isSelected;
        this.bitmap=bitmap;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String getPhone(){return  phone;}
    public String getBitmap(){ return bitmap; }
    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }
}
