#!/usr/bin/env python3
"""Writes <folder>/archives with two product archives (plain zips, the layout the install core reads;
alpha is the base product) for trying the install wizard: python3 examples/make-archives.py <folder>
[release] [arch]. With <folder> = target, -root target also finds the native libraries there."""
import io
import os
import sys
import zipfile

folder = sys.argv[1] if len(sys.argv) > 1 else "example-root"
release = sys.argv[2] if len(sys.argv) > 2 else "R2014a"
arch = sys.argv[3] if len(sys.argv) > 3 else "glnxa64"
platforms = "<platformList><platform>%s</platform></platformList>" % arch
family = "<releaseFamily>%s</releaseFamily>" % release


def payload(path, text):
    data = io.BytesIO()
    with zipfile.ZipFile(data, "w") as inner:
        inner.writestr(path, text)
    return data.getvalue()


def component(name):
    return ("<component><componentBaseName>%s</componentBaseName><componentFileName>%s</componentFileName>%s"
            "<componentVersion>1.0</componentVersion><numFiles>1</numFiles>%s<type>file</type>"
            "<uncompressedBytes>10</uncompressedBytes></component>" % (name, name, platforms, family))


def depends_on(name):
    return "<component><name>%s</name><version>1.0</version>%s</component>" % (name, platforms)


def product(name, number, controlling):
    os.makedirs(folder + "/archives", exist_ok=True)
    with zipfile.ZipFile("%s/archives/%s.zip" % (folder, name), "w") as archive:
        archive.writestr("mwcontents.xml", "<contents><definitions>productdata.xml</definitions>"
                         "<definitions>%s_components.xml</definitions></contents>" % name)
        archive.writestr("productdata.xml", "<productData><productName>%s</productName><productNumber>%d</productNumber>"
                         "<productVersion>1.0</productVersion><isControllingProduct>%s</isControllingProduct>"
                         "<licenseName>%s</licenseName>%s%s<requiredProducts/><dependsOn>%s%s</dependsOn></productData>"
                         % (name, number, controlling, name, family, platforms, depends_on(name + "_common.zip"),
                            depends_on("shared_common.zip")))
        archive.writestr(name + "_components.xml", "<componentData>%s%s</componentData>"
                         % (component(name + "_common.zip"), component("shared_common.zip")))
        archive.writestr(name + "_common.zip", payload("bin/%s.txt" % name, name))
        archive.writestr("shared_common.zip", payload("shared/common.txt", "shared"))


product("alpha", 1001, "true")
product("beta", 1002, "false")
print("%s/archives: alpha.zip beta.zip" % folder)
