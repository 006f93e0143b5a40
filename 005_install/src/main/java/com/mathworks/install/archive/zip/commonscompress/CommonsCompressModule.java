package com.mathworks.install.archive.zip.commonscompress;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Names;
import com.mathworks.install.archive.ArchiveExtractor;
import com.mathworks.install.archive.ArchiveExtractorImpl;
import com.mathworks.install.archive.ArchiveInputStreamExtractor;
import com.mathworks.install.archive.ArchiveReader;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.Platform;

/**
 * Wire up the relevant pieces for dealing with zip files
 */
public final class CommonsCompressModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ZipArchiveEntryExtractor.class).to(ZipArchiveEntryExtractorImpl.class);

        bind(ArchiveReader.class).to(CommonsCompressArchiveReader.class);
        bind(ArchiveExtractor.class).to(ArchiveExtractorImpl.class);
        // Payload decoding belongs to ArchiveExtractorImpl's DecodeInputStream, a pass-through in
        // this build; this stream extractor reads the bytes as they are, and the install agent
        // asks for it under this name.
        bind(ArchiveInputStreamExtractor.class).annotatedWith(Names.named("NoDecodeStream")).to(ArchiveInputStreamExtractor.class);
    }

    @Provides
    static ArchiveInputStreamExtractor provideArchiveInputStreamExtractor(Platform platform,
                                                                          ZipArchiveEntryExtractor zipArchiveEntryExtractor,
                                                                          IO io) {
        if (platform.isWindows()){
            return new ZipArchiveInputStreamExtractor(zipArchiveEntryExtractor);
        }

        return new CopyInputStreamToTempZipFileExtractor(zipArchiveEntryExtractor, io);
    }
}
