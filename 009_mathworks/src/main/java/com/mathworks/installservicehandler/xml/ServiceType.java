package com.mathworks.installservicehandler.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for serviceType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="serviceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="methodName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="referenceId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="handler" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceType")
public class ServiceType {

    /**
     * Not validated as required on unmarshal without a schema, so it may be null.
     */
    @XmlAttribute(name = "methodName", required = true)
    protected String methodName;
    /**
     * Not validated as required on unmarshal without a schema, so it may be null.
     */
    @XmlAttribute(name = "referenceId", required = true)
    protected String referenceId;
    /**
     * Optional attribute; absence is covered by the default in getHandler.
     */
    @XmlAttribute(name = "handler")
    protected String handler;

    /**
     * Gets the value of the methodName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Sets the value of the methodName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setMethodName(final String value) {
        this.methodName = value;
    }

    /**
     * Gets the value of the referenceId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getReferenceId() {
        return referenceId;
    }

    /**
     * Sets the value of the referenceId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setReferenceId(final String value) {
        this.referenceId = value;
    }

    /**
     * Gets the value of the handler property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getHandler() {
        // The default is applied only on read; the field stays null, so marshalling still omits
        // the attribute.
        if (handler == null) {
            return "com.mathworks.installservicehandler.JsonPassThroughServiceHandler";
        }
        return handler;
    }

    /**
     * Sets the value of the handler property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setHandler(final String value) {
        // Passing null brings back the default class name from getHandler.
        this.handler = value;
    }

}
