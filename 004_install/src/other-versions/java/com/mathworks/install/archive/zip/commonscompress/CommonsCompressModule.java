/*
 * Guice module that wires this package's archive handling: it binds ArchiveFactory to
 * CommonsCompressArchiveFactory and supplies extractors through @Provides methods. An
 * ArchiveEntryExtractor built from IO feeds the zip, tar.gz and tar.bz2 file extractors and the
 * input-stream extractors, while the 7z extractor depends only on the root property. Callers
 * select a particular file extractor by requesting ArchiveFileExtractor with one of the @Named
 * constants; the unnamed binding gives the zip implementation. Input-stream extraction picks its
 * strategy from the injected Platform.
 */
package com.mathworks.install.archive.zip.commonscompress;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Named;
import com.mathworks.install.archive.ArchiveFactory;
import com.mathworks.install.archive.ArchiveFileExtractor;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.archive.DecodeArchiveInputStreamExtractor;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;

import java.util.Properties;

public final class CommonsCompressModule extends AbstractModule {
	/**
	 * Names the input-stream extractor that is not wrapped in DecodeArchiveInputStreamExtractor.
	 */
	public static final String NO_DECODE_STREAM = "NoDecodeStream";
    public static final String ZIP_ARCHIVE_FILE_EXTRACTOR = "ZipArchiveFileExtractor";
    public static final String GZIP_TAR_ARCHIVE_FILE_EXTRACTOR = "GzipTarArchiveFileExtractor";
    public static final String BZ2_TAR_ARCHIVE_FILE_EXTRACTOR = "BZ2TarArchiveFileExtractor"; 
    public static final String LZMA_7Z_ARCHIVE_FILE_EXTRACTOR = "Lzma7zArchiveFileExtractor"; 

	@Override
	protected void configure() {
		bind(ArchiveFactory.class).to(CommonsCompressArchiveFactory.class);
	}
	
	/**
	 * The method is unscoped, so Guice calls it at every injection point and each extractor gets
	 * its own ArchiveEntryExtractorImpl.
	 */
	@Provides
	static ArchiveEntryExtractor provideArchiveEntryExtractor(IO io) {
	    return new ArchiveEntryExtractorImpl(io);
	}
	
	/**
	 * Default unnamed binding. It builds the same class as the ZIP_ARCHIVE_FILE_EXTRACTOR binding,
	 * so an unqualified ArchiveFileExtractor extracts zip files.
	 */
	@Provides
	static ArchiveFileExtractor provideArchiveFileExtractor(ArchiveEntryExtractor extractor) {
        return new ZipArchiveFileExtractorImpl(extractor);
    }

    @Provides
    @Named(value = ZIP_ARCHIVE_FILE_EXTRACTOR)
    static ArchiveFileExtractor provideZipArchiveFileExtractor(ArchiveEntryExtractor extractor) {
        return new ZipArchiveFileExtractorImpl(extractor);
    }

    @Provides
    @Named(value = GZIP_TAR_ARCHIVE_FILE_EXTRACTOR)
    static ArchiveFileExtractor provideGzipTarArchiveFileExtractor(ArchiveEntryExtractor extractor) {
        return new GZipTarArchiveFileExtractorImpl(extractor);
    }
    
    @Provides
    @Named(value = BZ2_TAR_ARCHIVE_FILE_EXTRACTOR)
    static ArchiveFileExtractor provideBZipTwoArchiveFileExtractor(ArchiveEntryExtractor extractor) {
        return new BZipTwoTarArchiveFileExtractorImpl(extractor);
    }

    @Provides
    @Named(value = LZMA_7Z_ARCHIVE_FILE_EXTRACTOR)
    static ArchiveFileExtractor provideLzma7zArchiveFileExtractor(Properties properties) {
        // If the root key is absent, getProperty returns null. The executable path built from it
        // then does not exist, so every extract call fails validation.
        String root = properties.getProperty("root");
        return new Lzma7zArchiveFileExtractorImpl(root);
    }

	@Provides
	static ArchiveInputStreamExtractor provideArchiveInputStreamExtractor(Platform platform, ArchiveEntryExtractor archiveEntryExtractor, IO io) {
	    ArchiveInputStreamExtractor archiveInputStreamExtractor;
		// On Windows the stream is read directly as a zip stream. On other platforms it is first
		// copied to a temporary zip file through IO and then extracted.
		if(platform.isWindows()) {
	        archiveInputStreamExtractor = new ZipArchiveInputStreamExtractor(archiveEntryExtractor);
		    
		} else {
		    archiveInputStreamExtractor = new CopyInputStreamToTempZipFileExtractor(archiveEntryExtractor, io);
		}
		// This wrapping is the only difference from the NO_DECODE_STREAM provider below, which
		// makes the same platform choice.
		return new DecodeArchiveInputStreamExtractor(archiveInputStreamExtractor);
	}

	@Provides
	@Named(NO_DECODE_STREAM)
	static ArchiveInputStreamExtractor provideNoDecodeArchiveInputStreamExtractor(Platform platform, ArchiveEntryExtractor archiveEntryExtractor, IO io) {
	    if(platform.isWindows()) {
	        return new ZipArchiveInputStreamExtractor(archiveEntryExtractor);
	        
	    } else {
	        return new CopyInputStreamToTempZipFileExtractor(archiveEntryExtractor, io);
	    }
	}
}
