/*
 * Mutable holder for one row's id, name and pid; the ints read 0 and the name reads null until
 * their setters run.
 */
package com.lanvanor.energyring.entities;

/** A row of the city table. */
public class CityDatabaseEntity {
    private int id;
    private String name;
    private int pid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
