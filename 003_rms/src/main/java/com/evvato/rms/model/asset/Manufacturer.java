/*
 * Represents a manufacturer with a name, description, URL and the models it makes. The name is
 * indexed for full-text search and for sorting, and a model can be found by case-insensitive name.
 * addModel and removeModel update both the models list and each model's back-reference to its
 * manufacturer. Equality, hashing and the audit entity name rest on the name alone.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.search.LowerCaseStringBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Store;

public class Manufacturer extends BaseEntity implements Serializable, AuditableEntity {
    private static final long serialVersionUID = 1685501450499398611L;

    /**
     * Indexed for word search, and as name_sort, an unanalyzed, stored token converted through
     * LowerCaseStringBridge for sorting.
     */
    @Fields({ @Field(index = Index.YES, analyze = Analyze.YES),
            @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO,
                    store = Store.YES,
                    bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) })
    private String name;

    private String description;

    private String url;

    @ContainedIn
    private Collection<Model> models = new ArrayList<>();

    // ========================================
    // = Constructors =
    // ========================================

    public Manufacturer() {
    }

    public Manufacturer(String name) {
        this.name = name;
    }

    public Manufacturer(String name, String description, String url) {
        this.name = name;
        this.description = description;
        this.url = url;
    }

    // ========================================
    // = Accessors (Getters/Setters) =
    // ========================================

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Collection<Model> getModels() {
        return models;
    }

    public void setModels(Collection<Model> models) {
        this.models = models;
    }

    /**
     * Scans in iteration order and returns the first model whose name matches ignoring case, or
     * null when none does. A null modelName matches nothing, while a model with a null name throws
     * NullPointerException.
     */
    public Model getModelByModelName(String modelName) {
        Model model = null;

        for (Model worker : models) {
            if (worker.getName().equalsIgnoreCase(modelName)) {
                model = worker;
                break;
            }
        }

        return model;
    }

    public void addModel(Model model) {
        if (model == null) {
            throw new IllegalArgumentException("Null Model disallowed!");
        }

        // The back-reference is set before the model is added. As in AssetType, null throws and
        // duplicates are kept.
        model.setManufacturer(this);
        models.add(model);
    }

    public void removeModel(Model model) {
        if (model == null) {
            throw new IllegalArgumentException("Null Model disallowed!");
        }

        // Clears the model's manufacturer even when the model was not in the list.
        models.remove(model);
        model.setManufacturer(null);
    }

    // ========================================
    // = Lifecycle Methods =
    // ========================================

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses only the name, matching equals; a null name throws NullPointerException.
        return getName().hashCode();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Manufacturer)) {
            return false;
        }

        Manufacturer other = (Manufacturer) obj;

        return getName().equals(other.getName());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("Manufacturer.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Name", getName());
            f.format("%20s = %s\n", "Description", getDescription());
            // A null description or URL prints as null.
            f.format("%20s = %s\n", "URL", getUrl());
            return f.toString();
        }
    }

    // ========================================
    // = Implementation of AuditableEntity =
    // ========================================

    @Override
    public String getEntityName() {
        return getName();
    }
}
