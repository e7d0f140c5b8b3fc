package com.evvato.rms.model.image;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.misc.StatusType;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * A stored picture (the bytes of a file of the given type, e.g. "png") with its size, width and
 * height, the category that bounds its dimensions, the keys it is known by and the asset types,
 * models and status types that show it.
 */
public class Image extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -3413917414578331934L;

    /** The longest side of a thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 64;

    private String name;

    private String type;

    private Long size;

    private Long width;

    private Long height;

    private Date created;

    private byte[] image;

    private ImageCategory imageCategory;

    private Set<ImageDictionary> imageDictionary = new HashSet<>(0);

    private Set<AssetType> assetTypes = new HashSet<>(0);

    private Set<Model> models = new HashSet<>(0);

    private Set<StatusType> statusTypes = new HashSet<>(0);

    public Image() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getWidth() {
        return width;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public Long getHeight() {
        return height;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public ImageCategory getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(ImageCategory imageCategory) {
        this.imageCategory = imageCategory;
    }

    public Set<ImageDictionary> getImageDictionary() {
        return imageDictionary;
    }

    public void setImageDictionary(Set<ImageDictionary> imageDictionary) {
        this.imageDictionary = imageDictionary;
    }

    public Set<AssetType> getAssetTypes() {
        return assetTypes;
    }

    public Set<Model> getModels() {
        return models;
    }

    public Set<StatusType> getStatusTypes() {
        return statusTypes;
    }

    public void addStatusType(StatusType statusType) {
        if (statusType == null) {
            throw new IllegalArgumentException("Null StatusType disallowed!");
        }
        statusType.setImage(this);
        statusTypes.add(statusType);
    }

    public void removeStatusType(StatusType statusType) {
        if (statusType == null) {
            throw new IllegalArgumentException("Null StatusType disallowed!");
        }
        statusTypes.remove(statusType);
        statusType.setImage(null);
    }

    public void disassociateAllAssetTypes() {
        for (AssetType assetType : assetTypes) {
            assetType.setImage(null);
        }
        assetTypes.clear();
    }

    public void disassociateAllModels() {
        for (Model model : models) {
            model.setImage(null);
        }
        models.clear();
    }

    public void disassociateAllStatusTypes() {
        for (StatusType statusType : statusTypes) {
            statusType.setImage(null);
        }
        statusTypes.clear();
    }

    /**
     * Shrinks the picture, keeping its proportions, to fit the maximum width and height of its
     * category (a maximum of 0 or no category sets no bound), and records its width, height and
     * size. A picture that cannot be read keeps its bytes; only its size is recorded.
     */
    public void scale() {
        if (image == null) {
            return;
        }
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
            if (img != null) {
                int w = img.getWidth();
                int h = img.getHeight();
                double factor = 1.0;
                if (imageCategory != null && imageCategory.getMaximumWidth() > 0 && w > imageCategory.getMaximumWidth()) {
                    factor = (double) imageCategory.getMaximumWidth() / w;
                }
                if (imageCategory != null && imageCategory.getMaximumHeight() > 0
                        && h * factor > imageCategory.getMaximumHeight()) {
                    factor = (double) imageCategory.getMaximumHeight() / h;
                }
                if (factor < 1.0) {
                    w = Math.max(1, (int) Math.round(w * factor));
                    h = Math.max(1, (int) Math.round(h * factor));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (ImageIO.write(scaleImage(img, type, w, h), type, out)) {
                        image = out.toByteArray();
                    }
                }
                width = (long) w;
                height = (long) h;
            }
        } catch (IOException e) {
            // an unreadable picture is stored as it is
        }
        size = (long) image.length;
    }

    /**
     * The picture shrunk, keeping its proportions, to fit a square of THUMBNAIL_SIZE pixels; a
     * picture that fits already, or that cannot be read, is its own thumbnail.
     */
    public byte[] getThumbnail() {
        if (image == null) {
            return null;
        }
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
            if (img == null || (img.getWidth() <= THUMBNAIL_SIZE && img.getHeight() <= THUMBNAIL_SIZE)) {
                return image;
            }
            double factor = (double) THUMBNAIL_SIZE / Math.max(img.getWidth(), img.getHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (ImageIO.write(scaleImage(img, type, Math.max(1, (int) Math.round(img.getWidth() * factor)),
                    Math.max(1, (int) Math.round(img.getHeight() * factor))), type, out)) {
                return out.toByteArray();
            }
        } catch (IOException e) {
            // an unreadable picture is its own thumbnail
        }
        return image;
    }

    /**
     * Draws the picture at the given width and height; png and gif pictures keep their
     * transparency.
     */
    public BufferedImage scaleImage(BufferedImage img, String type, int width, int height) {
        boolean alpha = "png".equalsIgnoreCase(type) || "gif".equalsIgnoreCase(type);
        BufferedImage scaled = new BufferedImage(width, height,
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }
}
