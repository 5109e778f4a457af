/*
 * Counts completed items against a total with an integer percentage, and makes independent deep
 * copies of itself through Java serialization.
 */
package com.elvazo.updater.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.elvazo.platform.DelegatingTreeMap;

public final class ProgressTracker implements Serializable
{
    public DelegatingTreeMap stats = new DelegatingTreeMap();
    public int total = 0;
    public int done = 0;
    public int errors = 0;
    private List entries = new ArrayList();
    public int percent = 0;
    private float speed = 0;
    /**
     * Each call counts one item, capped at total, then recomputes percent truncated toward zero:
     * total 3 and done 2 give 66. With total 0, done stays 0 and 0/0 is NaN, which casts to 0.
     */
    public final void advance()
    {
        this.done = this.done + 1;
        if (this.done > this.total)
            this.done = this.total;

        this.percent = (int)((float)this.done / this.total * 100.0);
        if (this.percent < 0) {
            this.percent = 0;
            return;
        }

        if (this.percent > 100)
            this.percent = 100;

        return;
    }
    /**
     * Round-trips the whole object through in-memory serialization, so stats and entries are
     * copied too; if anything they hold isn't serializable, or reading fails, the error is printed
     * and null returned.
     */
    public final ProgressTracker copy()
    {
        try
        {
            final ByteArrayOutputStream basos = new ByteArrayOutputStream();
            final ObjectOutputStream outs = new ObjectOutputStream(basos);
            outs.writeObject(this);
            final ByteArrayInputStream basis = new ByteArrayInputStream(basos.toByteArray());
            return (ProgressTracker)(new ObjectInputStream(basis)).readObject();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (ClassNotFoundException e1)
        {
            e1.printStackTrace();
        }
        return null;
    }
}
