/*
 * Computes a CRC32 over a zip file's central directory. It scans backward for the
 * end-of-central-directory record and reads the directory's size and offset from it. It then feeds
 * exactly that many bytes, starting at that offset, into the CRC in 16 KiB chunks.
 */
package app;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * 计算 zip 文件中央目录的 CRC32
 */
final class ZipFileUtil {
    /** return the CRC32 of the archive's central directory */
    static long getZipCrc(File archive) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(archive, "r");
        try {
            EndOfCentralDirectory eocd = readEndOfCentralDirectory(raf);
            return computeCrc(raf, eocd);
        } finally {
            raf.close();
        }
    }

    /** struct end_of_central_directory */
    static class EndOfCentralDirectory {
        /* unsigned */ long centralDirectorySize;
        /* unsigned */ long centralDirectoryOffset;
    }

    static EndOfCentralDirectory readEndOfCentralDirectory(RandomAccessFile raf)
            throws IOException, ZipException {
        /*
         * Scan back, looking for the End Of Central Directory field.  If the zip file doesn't
         * have an overall comment (unrelated to any per-entry comments), we'll hit the EOCD
         * on the first try.
         */
        long ptr = raf.length() - 22;
        // A file shorter than the 22-byte record cannot hold one.
        if (ptr < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }
        // A trailing archive comment can push the record back by at most 0xFFFF bytes, so the scan
        // stops 0x10000 bytes earlier, clamped at the file start.
        long stop = ptr - 0x10000;
        stop = stop >= 0 ? stop : 0;

        // readInt is big-endian while zip fields are little-endian, so the constant is
        // byte-reversed once instead of reversing each value read.
        final int EocdSignature = Integer.reverseBytes(0x06054b50);

        do {
            raf.seek(ptr);

            int sig = raf.readInt();
            if (sig == EocdSignature) {
                EndOfCentralDirectory eocd = new EndOfCentralDirectory();
                // skip diskNumber, diskWithCentralDir, numEntries, totalNumEntries
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                // The value is reversed to little-endian, then masked so the 32-bit value reads as
                // unsigned: a raw int of -1 becomes 4294967295.
                eocd.centralDirectorySize     = 0xffffffffL & Integer.reverseBytes(raf.readInt());
                eocd.centralDirectoryOffset = 0xffffffffL & Integer.reverseBytes(raf.readInt());
                return eocd;
            }
            ptr--;
        } while (ptr >= stop);
        throw new ZipException("End Of Central Directory signature not found");
    }

    static long computeCrc(RandomAccessFile raf, EndOfCentralDirectory eocd) throws IOException {
        final int ChunkBufSize = 16 * 1024;
        final CRC32 crc = new CRC32();

        long todo = eocd.centralDirectorySize;
        raf.seek(eocd.centralDirectoryOffset);

        int firstChunk = (int) Math.min(ChunkBufSize, todo);
        byte buf[] = new byte[ChunkBufSize];
        int nread = raf.read(buf, 0, firstChunk);

        while (nread != -1) {
            crc.update(buf, 0, nread);
            todo -= nread;

            if (todo == 0) {
                break;
            }

            // Reads happen in capped chunks: a size of 40000 gives reads of 16384, 16384 and 7232.
            // A -1 from a short file ends the loop early.
            nread = raf.read(buf, 0, (int) Math.min(ChunkBufSize, todo));
        }

        return crc.getValue();
    }
}
