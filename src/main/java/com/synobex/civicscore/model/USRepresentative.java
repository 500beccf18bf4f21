/*
 * Plain record of a representative linked to a state by state_id; the empty constructor leaves
 * strings null and ints zero.
 */
package com.synobex.civicscore.model;

public class USRepresentative {
    public int id;
    public int state_id;
    public String name;
    public String photo;
    public String party;

    public USRepresentative(int id, int state_id, String name, String photo, String party) {
        this.id = id;
        this.state_id = state_id;
        this.name = name;
        this.photo = photo;
        this.party = party;
    }

    public USRepresentative() {
    }
}
