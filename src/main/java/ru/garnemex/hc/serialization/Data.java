package ru.garnemex.hc.serialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Data implements Serializable {
    /**
     * Same list as getStoune() returns. get() returns this instance, not a copy.
     */
    public List<Location> stoune = new ArrayList<>();

    public Data() {
    }

    public List<Location> getStoune() {
        return this.stoune;
    }

    public Data get() {
        return this;
    }
}
