/*
 * Senator record linked to a state by state_id; the four-argument constructor does not set party,
 * so it stays null.
 */
package com.synobex.civicscore.model;

public class USSenator {
    public int id;
    public int state_id;
    public String name;
    public String photo;
    public String party;

    public USSenator(int id, int state_id, String name, String photo) {
        this.id = id;
        this.state_id = state_id;
        this.name = name;
        this.photo = photo;
    }

    public USSenator() {
    }
}
