package com.mathworks.installservicehandler.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.mathworks.installservicehandler.xml
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Namespace and local name must match the root element of the config documents, or they will
     * not bind to ServiceConfigType.
     */
    private final static QName SERVICE_CONFIG_QNAME = new QName("http://www.mathworks.com/installServices",
            "serviceConfig");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.mathworks.installservicehandler.xml
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceConfigType }
     *
     */
    public ServiceConfigType createServiceConfigType() {
        return new ServiceConfigType();
    }

    /**
     * Create an instance of {@link ServiceContainerType }
     *
     */
    public ServiceContainerType createServiceContainerType() {
        return new ServiceContainerType();
    }

    /**
     * Create an instance of {@link ServiceType }
     *
     */
    public ServiceType createServiceType() {
        return new ServiceType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ServiceConfigType }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://www.mathworks.com/installServices", name = "serviceConfig")
    public JAXBElement<ServiceConfigType> createServiceConfig(final ServiceConfigType value) {
        // The null scope marks serviceConfig as a global element rather than one local to a type.
        return new JAXBElement<ServiceConfigType>(SERVICE_CONFIG_QNAME, ServiceConfigType.class, null, value);
    }
}
