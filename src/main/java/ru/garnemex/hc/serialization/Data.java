package ru.garnemex.hc.serialization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class Data implements Serializable {
    /**
     * Same list as getStones() returns. get() returns this instance, not a copy. Location is not
     * Serializable, so each one is written as its serialize() map.
     */
    public transient List<Location> stones = new ArrayList<>();

    public Data() {
    }

    public List<Location> getStones() {
        return this.stones;
    }

    public Data get() {
        return this;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(new ArrayList<>(this.stones.stream().map(Location::serialize).toList()));
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.stones = new ArrayList<>(((List<Map<String, Object>>) in.readObject()).stream().map(Location::deserialize).toList());
    }
}
