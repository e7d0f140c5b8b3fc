package com.evvato.rms.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Base implementation of DTO objects.
 * 
 */
@XmlAccessorType(XmlAccessType.NONE)
public class BaseDto implements Serializable {

    /**
     * Keep this value fixed so that serialized instances of this class can still be read back.
     */
    private static final long serialVersionUID = 7336205173420862413L;

    /**
     * Marks an id or version that has not been assigned yet. Both fields start at -1 until a
     * setter or the two-argument constructor replaces it.
     */
    public static final long TRANSIENT = -1;

    /**
     * Under XmlAccessType.NONE only annotated members are bound, so id and version appear in XML
     * and operation never does.
     */
    @XmlElement
    private long id = TRANSIENT;

    @XmlElement
    private long version = TRANSIENT;

    /**
     * Holds an Operation ordinal. The default -1 is outside 0..3, so Operation.valueOf reads an
     * unset operation as UNCHANGED.
     */
    private int operation = -1;

    public BaseDto() {
    }

    /**
     * Constructs BaseDto with specified values.
     * 
     * @param id
     *            the Dto id.
     * @param version
     *            the Dto version.
     */
    public BaseDto(long id, long version) {
        this.id = id;
        this.version = version;
    }

    /**
     * Gets the Dto id.
     * 
     * @return returns the Dto id.
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the Dto id.
     * 
     * @param Dto
     *            id.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Gets the Dto version.
     * 
     * @return returns the Dto version.
     */
    public long getVersion() {
        return version;
    }

    /**
     * Sets the Dto version.
     * 
     * @param Dto
     *            version.
     */
    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Gets the Dto operation.
     * 
     * @return returns the Dto operation.
     */
    public int getOperation() {
        return operation;
    }

    /**
     * Sets the Dto operation.
     * 
     * @param Dto
     *            operation.
     */
    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Override default toString to display Attributes.
     * 
     */
    @Override
    public String toString() {
        // The 100 is only a starting capacity and the builder grows as needed. toString is read
        // inside the try block because a closed Formatter throws on toString.
        StringBuilder builder = new StringBuilder(100);
        try (Formatter f = new Formatter(builder);) {
            f.format("%20s = %d\n", "ID", getId());
            f.format("%20s = %d\n", "Version", getVersion());
            f.format("%20s = %d\n", "Operation", getOperation());
            return f.toString();
        }
    }

    /**
     * Given a list of DTO objects return a list of the Ids.
     * 
     * @param dtos
     *            the DTO objects, may be null.
     * @return the ids of the given DTO objects.
     */
    public static <T extends BaseDto> List<Long> getDtoIds(List<T> dtos) {
        // Always returns a new list, in input order. A null input gives an empty list, never null.
        List<Long> ids = new ArrayList<Long>();
        if (dtos != null) {
            for (T dto : dtos) {
                ids.add(dto.getId());
            }
        }
        return ids;
    }

    /**
     * Given a list of DTO objects return a list of the Ids that have a operation equal to the
     * specified operation.
     * 
     * @param dtos
     *            the DTO objects, may be null.
     * @return the ids of the matching DTO objects.
     */
    public static <T extends BaseDto> List<Long> getDtoIdsFilteredByOperation(List<T> dtos,
            Operation operation) {
        List<Long> ids = new ArrayList<Long>();
        // A null operation matches nothing and gives an empty list rather than an error.
        if (dtos != null && operation != null) {
            for (T dto : dtos) {
                // Ordinals outside 0..3, including the unset -1, compare as UNCHANGED and are
                // logged. Asking for UNCHANGED therefore also returns DTOs whose operation was
                // never set.
                if (Operation.valueOf(dto.getOperation()).equals(operation)) {
                    ids.add(dto.getId());
                }
            }
        }
        return ids;
    }

    /**
     * Given a list of DTO objects return a list of the DTO objects that have a operation equal to
     * the specified operation.
     * 
     * @param dtos
     *            the DTO objects, may be null.
     * @return the matching DTO objects.
     */
    public static <T extends BaseDto> List<T> getDtosFilteredByOperation(List<T> dtos,
            Operation operation) {
        // The result holds the same DTO instances as the input, in input order.
        List<T> filteredDtos = new ArrayList<T>();
        if (dtos != null && operation != null) {
            for (T dto : dtos) {
                if (Operation.valueOf(dto.getOperation()).equals(operation)) {
                    filteredDtos.add(dto);
                }
            }
        }
        return filteredDtos;
    }
}
