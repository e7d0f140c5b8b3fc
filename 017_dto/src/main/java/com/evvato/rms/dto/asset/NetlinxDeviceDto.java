/*
 * Describes one device record for XML binding through JAXB, extending BaseDto. Because the
 * accessor type is NONE, only fields marked @XmlElement are written or read, in the element order
 * fixed by propOrder, and the manufacturer id appears under the element name netlinxDeviceMfgId.
 * toString builds a labelled multi-line dump on top of BaseDto's own text.
 */
package com.evvato.rms.dto.asset;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="netlinxDevice")
@XmlAccessorType( XmlAccessType.NONE )
@XmlType( propOrder = { "netlinxDeviceAddressType", "netlinxDeviceType", "netlinxDeviceTypeName", "address", "netlinxDeviceVersion", "dps", "serialNumber", "firmwareId", "netlinxDeviceManufacturerId" } )
public class NetlinxDeviceDto extends BaseDto
{
    private static final long serialVersionUID = -8164444331668493846L;

    // Netlinx Device Address Type
    @XmlElement
    private int               netlinxDeviceAddressType;

    // our netlinx type id
    @XmlElement
    private Long              netlinxDeviceType;

    // our netlinx type name
    @XmlElement
    private String            netlinxDeviceTypeName;

    // either device address or net address
    @XmlElement
    private String            address;

    // Formatted Firmware or URL
    @XmlElement
    private String            netlinxDeviceVersion;

    @XmlElement
    private String            dps;

    // manufacturer serial number
    @XmlElement
    private String            serialNumber;

    // firmware id, matches id in firmware table
    @XmlElement
    private Integer           firmwareId;

    // device manufacturer id
    @XmlElement(name="netlinxDeviceMfgId")
    private Integer           netlinxDeviceManufacturerId;

    public int getNetlinxDeviceAddressType()
    {
        return netlinxDeviceAddressType;
    }

    public void setNetlinxDeviceAddressType(int netlinxDeviceAddressType)
    {
        this.netlinxDeviceAddressType = netlinxDeviceAddressType;
    }

    public Long getNetlinxDeviceType()
    {
        return netlinxDeviceType;
    }

    public void setNetlinxDeviceType(Long netlinxDeviceType)
    {
        this.netlinxDeviceType = netlinxDeviceType;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getNetlinxDeviceVersion()
    {
        return netlinxDeviceVersion;
    }

    public void setNetlinxDeviceVersion(String netlinxDeviceVersion)
    {
        this.netlinxDeviceVersion = netlinxDeviceVersion;
    }

    public String getDps()
    {
        return dps;
    }

    public void setDps(String dps)
    {
        this.dps = dps;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getNetlinxDeviceTypeName()
    {
        return netlinxDeviceTypeName;
    }

    public void setNetlinxDeviceTypeName(String netlinxDeviceTypeName)
    {
        this.netlinxDeviceTypeName = netlinxDeviceTypeName;
    }

    public Integer getFirmwareId()
    {
        return firmwareId;
    }

    public void setFirmwareId(Integer firmwareId)
    {
        this.firmwareId = firmwareId;
    }

    public Integer getNetlinxDeviceManufacturerId()
    {
        return netlinxDeviceManufacturerId;
    }

    public void setNetlinxDeviceManufacturerId(Integer netlinxDeviceManufacturerId)
    {
        this.netlinxDeviceManufacturerId = netlinxDeviceManufacturerId;
    }

    @Override
    public String toString()
    {
        // The Formatter appends to a StringBuilder with 500 characters of initial capacity, which
        // grows if the text is longer; the result is read inside the try block because
        // Formatter.toString throws FormatterClosedException once the Formatter is closed.
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format("NetlinxDeviceDto.toString()\n");
            f.format(super.toString());
            // Each line right-aligns its label in 20 columns: "DPS" gets 17 leading spaces, while
            // longer labels such as "Netlinx Device Address Type" print in full with no padding; a
            // null type id prints as "null".
            f.format("%20s = %d\n", "Netlinx Device Type ID", getNetlinxDeviceType());
            f.format("%20s = %d\n", "Netlinx Device Address Type", getNetlinxDeviceAddressType());
            f.format("%20s = %s\n", "DPS", getDps());
            f.format("%20s = %s\n", "Netlinx Device Version", getNetlinxDeviceVersion());
            f.format("%20s = %s\n", "Serial Number", getSerialNumber());
            // Only the type id, address type, dps, version and serial number are printed; the type
            // name, address, firmware id and manufacturer id are left out.
            return f.toString();
        }
    }


}
