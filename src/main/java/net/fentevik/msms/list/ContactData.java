/*
 * Holds one contact's phone, name, photo and type for display, plus a selected flag, the only
 * field that can change after construction.
 */
package net.fentevik.msms.list;

public class ContactData {
    private String phone;
    private String name;
    private String photo;
    private String type;
    private boolean selected;
    /**
     * Parameter order differs from field order: phone, name, type, selected, photo.
     */
    public ContactData(String phone, String name, String type,boolean isSelected,String photo) {
        this.phone=phone;
        this.name = name;
        this.type=type;
        this.selected=isSelected;
        this.photo=photo;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String getPhone(){return  phone;}
    public String getPhoto(){ return photo; }
    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }
}
