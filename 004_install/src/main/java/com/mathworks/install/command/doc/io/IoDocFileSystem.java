/*
 * Maps the two path kinds onto the local file system. Content paths are resolved segment by
 * segment under the content root, and destination paths by name under the destination root.
 * Listing, type tests, text reads, deletes and file creation go through the IO. Input and output
 * streams use java.nio directly, and search indexes are opened with Lucene's FSDirectory.
 * Instances come only from the builder, and a root left null there makes toFile fail.
 */
package com.mathworks.install.command.doc.io;

import com.mathworks.install.command.doc.DocDestination;
import com.mathworks.install.command.doc.LocaleSuffix;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.IO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * A {@link DocFileSystem} on the local file system, reading and writing through an {@link IO}.
 */
public class IoDocFileSystem implements DocFileSystem {
    private final IO fIo;
    private final Path fContentRoot;
    private final Path fDestinationRoot;

    private IoDocFileSystem(final IO io, final Path contentRoot, final Path destinationRoot) {
        fIo = io;
        fContentRoot = contentRoot;
        fDestinationRoot = destinationRoot;
    }

    public static DocFileSystemBuilder builder(final IO io) {
        return new Builder(io);
    }

    private File toFile(final ContentPath path) {
        Path p = fContentRoot;
        // Each segment is resolved on its own, so the segments are joined with the platform
        // separator; templates and documentation-center.xsl under /doc give
        // /doc/templates/documentation-center.xsl.
        for (final String name : path.getRelativePath()) {
            p = p.resolve(name);
        }
        return p.toFile();
    }

    private File toFile(final DestinationPath path) {
        return fDestinationRoot.resolve(path.getName()).toFile();
    }

    @Override public boolean isDirectory(final ContentPath path) {
        return fIo.isDirectory(toFile(path));
    }

    @Override public boolean isFile(final ContentPath path) {
        return fIo.isFile(toFile(path));
    }

    @Override public InputStream getInputStream(final ContentPath path) throws IOException {
        return Files.newInputStream(toFile(path).toPath());
    }

    @Override public String readFile(final ContentPath path) throws IOException {
        return fIo.readFileToString(toFile(path));
    }

    @Override public Properties readProperties(final ContentPath path) throws IOException {
        final Properties props = new Properties();
        // The file is read as text through the IO and parsed from a StringReader, so Properties
        // gets characters rather than decoding bytes itself.
        props.load(new StringReader(readFile(path)));
        return props;
    }

    @Override public Path getContentDocRoot() {
        return fContentRoot;
    }

    @Override public URI getXslTemplateUri() {
        return toFile(ContentPath.XSL_TEMPLATE).toURI();
    }

    @Override public void walkContentTree(final DocSetItemDirectoryObserver observer, final DocDestination destination) throws IOException {
        walk(observer, ContentPath.DOC_ROOT);
    }

    private void walk(final DocSetItemDirectoryObserver observer, final ContentPath dir) throws IOException {
        for (final File f : fIo.listFiles(toFile(dir), null)) {
            // Only folders are looked at; plain files at any level are skipped.
            if (fIo.isDirectory(f)) {
                final ContentPath child = dir.resolve(f.getName());
                // A folder with doccenter.properties is reported and its subfolders are not
                // searched, so a doc set nested inside another is not reported separately. A
                // folder without that file is searched recursively.
                if (isFile(child.getDocCenterPropertiesPath())) {
                    observer.foundDocSetPath(child);
                } else {
                    walk(observer, child);
                }
            }
        }
    }

    @Override public Collection<LocaleSuffix> findDirectoryLocaleSuffixes(final DocSetItemSearchIndexPath searchIndexPath) {
        final String name = DocSetItemSearchIndexPath.SEARCH_INDEX_NAME;
        final List<LocaleSuffix> suffixes = new ArrayList<>();
        for (final File f : fIo.listFiles(toFile(searchIndexPath.getItemPath()), localizedFilter(name))) {
            if (fIo.isDirectory(f)) {
                // The filter only lets through names of the form helpsearch plus a locale suffix,
                // so cutting off the helpsearch prefix leaves just the suffix and the substring
                // stays in range.
                suffixes.add(LocaleSuffix.fromString(f.getName().substring(name.length())));
            }
        }
        return suffixes;
    }

    @Override public Directory openSearchIndex(final DocSetItemSearchIndexPath searchIndexPath) throws IOException {
        // Opens the index inside the content tree; the returned Directory belongs to the caller,
        // who closes it.
        return FSDirectory.open(toFile(searchIndexPath));
    }

    @Override public Directory openSearchIndex(final DestinationPath path) throws IOException {
        return FSDirectory.open(toFile(path));
    }

    @Override public void createOutputDirectory() throws IOException {
        fIo.mkdirs(fDestinationRoot.toString());
    }

    @Override public void delete(final DestinationPath path, final boolean allLocales) throws IOException {
        // The unlocalized entry is removed first; delete(File) does nothing when it is missing.
        delete(toFile(path));
        if (allLocales) {
            final String name = path.getName();
            // Directories match the whole name plus a suffix, while files keep their extension
            // after the suffix: documentation-center.html splits into documentation-center and
            // .html. A file name without a dot is matched like a directory name.
            final int dot = path.isDirectory() ? -1 : name.lastIndexOf('.');
            final FilenameFilter filter = dot < 0 ? localizedFilter(name) : localizedFilter(name.substring(0, dot), name.substring(dot));
            // Localized variants are looked for only at the top level of the destination root.
            for (final File f : fIo.listFiles(fDestinationRoot.toFile(), filter)) {
                delete(f);
            }
        }
    }

    private void delete(final File f) throws IOException {
        // An entry that is neither a folder nor a file is left alone, so deleting a path that does
        // not exist succeeds quietly.
        if (fIo.isDirectory(f)) {
            fIo.deleteDirectory(f);
        } else if (fIo.isFile(f)) {
            fIo.deleteFile(f);
        }
    }

    // Matches "<base>_<locale><extension>", e.g. "helpsearch_ja" or "documentation-center_ja.html".
    private static FilenameFilter localizedFilter(final String base, final String extension) {
        // Quoting both parts makes dots and dashes in the names match literally, and matches()
        // requires the whole file name to fit the pattern.
        final Pattern pattern = Pattern.compile(Pattern.quote(base) + LocaleSuffix.LOCALE_SUFFIX_PATTERN + Pattern.quote(extension));
        return new FilenameFilter() {
            @Override public boolean accept(final File dir, final String name) {
                return pattern.matcher(name).matches();
            }
        };
    }

    private static FilenameFilter localizedFilter(final String base) {
        return localizedFilter(base, "");
    }

    @Override public void writeFile(final byte[] content, final DestinationPath path) throws IOException, InterruptedException {
        // The content is streamed from memory to the file through the IO, with
        // FilePermissionsUtil.PERMS_644 passed as the permissions.
        fIo.createFileFromStream(new ByteArrayInputStream(content), toFile(path), 0, FilePermissionsUtil.PERMS_644);
    }

    @Override public OutputStream createOutputStream(final DestinationPath path) throws IOException {
        // Unlike writeFile, this opens the file with the default options, which create or truncate
        // it; no permissions are passed, and the caller closes the stream.
        return Files.newOutputStream(toFile(path).toPath());
    }

    private static class Builder implements DocFileSystemBuilder {
        private final IO fIo;
        private Path fContentRoot;
        private Path fDestinationRoot;

        private Builder(final IO io) {
            fIo = io;
        }

        @Override public DocFileSystemBuilder contentDocRoot(final Path docRoot) {
            fContentRoot = docRoot;
            return this;
        }

        @Override public DocFileSystemBuilder destinationDocRoot(final Path buildDocRoot) {
            fDestinationRoot = buildDocRoot;
            return this;
        }

        @Override public DocFileSystem build() {
            // Each build returns a new file system with the builder's current roots; a root never
            // set is passed on as null.
            return new IoDocFileSystem(fIo, fContentRoot, fDestinationRoot);
        }
    }
}
