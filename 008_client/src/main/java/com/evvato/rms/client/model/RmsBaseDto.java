/*
 * Base for objects carrying a nullable id and version; the primitive getters report -1 when either
 * is unset.
 */
package com.evvato.rms.client.model;

public class RmsBaseDto extends XmlSerializedObject {
    protected Long id;
    protected Long version;

    public RmsBaseDto(String xmlRootElementName) {
        super(xmlRootElementName);
    }

    public long getIdPrimitive() {
        if (id == null) {
            return -1;
        } else {
            return id;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = new Long(id);
    }

    public long getVersion() {
        if (version == null) {
            return -1;
        } else {
            return version;
        }
    }

    public void setVersion(long version) {
        this.version = new Long(version);
    }

    /**
     * The id is copied only when the source has one, but the version is always copied: a source
     * with no version sets this version to -1, not null.
     */
    public void update(RmsBaseDto dto) {
        if (dto != null) {
            if (dto.getId() != null) {
                this.setId(dto.getId());
            }
            this.setVersion(dto.getVersion());
        }
    }
}
