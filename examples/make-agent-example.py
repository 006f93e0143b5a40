#!/usr/bin/env python3
"""Writes a folder for trying the install agent: python3 examples/make-agent-example.py <folder> [release] [arch].
<folder>/archives holds two runtime product archives (the layout of make-archives.py, usage "mcr", product
numbers the agent's key accepts); <folder>/hello_bundle.zip is a user-application bundle deployed to
<folder>/hello."""
import io
import os
import sys
import zipfile

folder = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else "agent-example")
release = sys.argv[2] if len(sys.argv) > 2 else "R2014a"
arch = sys.argv[3] if len(sys.argv) > 3 else "glnxa64"
platforms = "<platformList><platform>%s</platform></platformList>" % arch
family = "<releaseFamily>%s</releaseFamily>" % release


def payload(path, text):
    data = io.BytesIO()
    with zipfile.ZipFile(data, "w") as inner:
        inner.writestr(path, text)
    return data.getvalue()


def product(name, number):
    os.makedirs(folder + "/archives", exist_ok=True)
    component = ("<component><componentBaseName>{0}</componentBaseName><componentFileName>{0}</componentFileName>"
                 "{1}<componentVersion>1.0</componentVersion><numFiles>1</numFiles>{2}<type>file</type>"
                 "<uncompressedBytes>10</uncompressedBytes></component>").format(name + "_common.zip", platforms, family)
    with zipfile.ZipFile("%s/archives/%s.zip" % (folder, name), "w") as archive:
        archive.writestr("mwcontents.xml", "<contents><definitions>productdata.xml</definitions>"
                         "<definitions>%s_components.xml</definitions></contents>" % name)
        archive.writestr("productdata.xml", "<productData><productName>%s</productName><productNumber>%d</productNumber>"
                         "<productVersion>1.0</productVersion><isControllingProduct>false</isControllingProduct>"
                         "<licenseName>%s</licenseName>%s%s<installerUsage><usage>mcr</usage></installerUsage>"
                         "<requiredProducts/><dependsOn><component><name>%s_common.zip</name><version>1.0</version>"
                         "%s</component></dependsOn></productData>"
                         % (name, number, name, family, platforms, name, platforms))
        archive.writestr(name + "_components.xml", "<componentData>%s</componentData>" % component)
        archive.writestr(name + "_common.zip", payload("runtime/%s/%s.txt" % (arch, name), name))


product("runtime_base", 35000)
product("runtime_extra", 35001)
with zipfile.ZipFile(folder + "/hello_bundle.zip", "w") as bundle:
    bundle.writestr("ApplicationInstallerManifest.xml",
                    "<applicationInstallerManifest><name>Hello</name><version>1.0</version>"
                    "<author>Example Organisation</author><summary>Says hello.</summary>"
                    "<location>%s/hello</location><shortcut>bin/hello.sh</shortcut><icon>hello.png</icon>"
                    "<installAgentFile>splash.txt</installAgentFile><runtimeProduct>35000</runtimeProduct>"
                    "</applicationInstallerManifest>" % folder)
    bundle.writestr("bin/hello.sh", "#!/bin/sh\necho hello\n")
    bundle.writestr("hello.png", "")
    bundle.writestr("splash.txt", "read by the install agent only")
print("%s: archives/runtime_base.zip archives/runtime_extra.zip hello_bundle.zip" % folder)
