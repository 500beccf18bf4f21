/*
 * Plain record of a state with id, name, image, capital and governor; the no-argument constructor
 * leaves every string null.
 */
package com.synobex.civicscore.model;

public class USState {
    public int id;
    public String name;
    public String image;
    public String capital;
    public String governor;

    public USState(int id, String name, String image, String capital, String governor) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.capital = capital;
        this.governor = governor;
    }

    public USState() {
    }
}
