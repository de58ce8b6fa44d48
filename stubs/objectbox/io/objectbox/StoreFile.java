/*
 * Small working replacement of ObjectBox (io.objectbox), used only on arm64 machines, where
 * ObjectBox's Linux native library is not served; x86_64 builds use the real objectbox-java package.
 * Written from this project's callers and its checked-in generated classes: only the members they use.
 */
package io.objectbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store's file format: tables with their last id and rows of (property id, typed value).
 * Written to a temporary file that then replaces the old one, so a crash leaves the old data.
 */
final class StoreFile {
    private static final int MAGIC = 0x4F425853; // "OBXS"
    private static final int VERSION = 1;

    private static final byte STRING = 1;
    private static final byte BYTES = 2;
    private static final byte LONG = 3;
    private static final byte INT = 4;
    private static final byte FLOAT = 5;
    private static final byte DOUBLE = 6;

    private StoreFile() {
    }

    /**
     * The whole file is read into in-memory tables at once, unlike ObjectBox, whose native
     * database reads objects from its file only when they are asked for.
     */
    static Map<String, BoxStore.Table> read(File file) throws IOException {
        Map<String, BoxStore.Table> tables = new LinkedHashMap<>();
        if (!file.exists()) return tables;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readInt() != MAGIC) throw new IOException("not a store file");
            int version = in.readInt();
            if (version != VERSION) throw new IOException("unknown store file version " + version);
            int tableCount = in.readInt();
            for (int t = 0; t < tableCount; t++) {
                BoxStore.Table table = new BoxStore.Table(readString(in));
                table.lastId = in.readLong();
                int rowCount = in.readInt();
                for (int r = 0; r < rowCount; r++) {
                    long id = in.readLong();
                    int valueCount = in.readInt();
                    Map<Integer, Object> row = new LinkedHashMap<>();
                    for (int v = 0; v < valueCount; v++) {
                        int propertyId = in.readInt();
                        row.put(propertyId, readValue(in));
                    }
                    table.rows.put(id, Collections.unmodifiableMap(row));
                }
                tables.put(table.name, table);
            }
        } catch (EOFException e) {
            throw new IOException("store file is truncated", e);
        }
        return tables;
    }

    /**
     * Each call writes every table and row anew into a sibling .tmp file and moves it over the old
     * file, unlike ObjectBox, whose native database does not rewrite its whole file on each
     * commit.
     */
    static void write(File file, Collection<BoxStore.Table> tables) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(tables.size());
            for (BoxStore.Table table : tables) {
                writeString(out, table.name);
                out.writeLong(table.lastId);
                out.writeInt(table.rows.size());
                for (Map.Entry<Long, Map<Integer, Object>> row : table.rows.entrySet()) {
                    out.writeLong(row.getKey());
                    out.writeInt(row.getValue().size());
                    for (Map.Entry<Integer, Object> value : row.getValue().entrySet()) {
                        out.writeInt(value.getKey());
                        writeValue(out, value.getValue());
                    }
                }
            }
        }
        try {
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof String) {
            out.writeByte(STRING);
            writeString(out, (String) value);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            out.writeByte(BYTES);
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (value instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Integer) {
            out.writeByte(INT);
            out.writeInt((Integer) value);
        } else if (value instanceof Float) {
            out.writeByte(FLOAT);
            out.writeFloat((Float) value);
        } else if (value instanceof Double) {
            out.writeByte(DOUBLE);
            out.writeDouble((Double) value);
        } else {
            throw new IOException("cannot store a " + value.getClass().getName());
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        byte tag = in.readByte();
        switch (tag) {
            case STRING:
                return readString(in);
            case BYTES:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            case LONG:
                return in.readLong();
            case INT:
                return in.readInt();
            case FLOAT:
                return in.readFloat();
            case DOUBLE:
                return in.readDouble();
            default:
                throw new IOException("unknown value tag " + tag);
        }
    }

    // Length-prefixed UTF-8: unlike writeUTF, no 64 KB limit (transcripts can be long).
    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) throw new IOException("bad string length " + length);
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
