#!/usr/bin/env python3
"""Copies classes out of the android-all jar with some members removed, for javac only.

android-all holds the platform's hidden (@hide) members too, which the public SDK does not show
to apps. Where the app declares a method that a hidden one would clash with (ContextWrapper's
int getUserId() against the app's Long getUserId()), javac must not see the hidden one. The
copies go first on javac's class path and are removed again after compiling, so tests and the
app run on the untouched jar.

Usage: hide_members.py ANDROID_ALL_JAR OUT_DIR Class#name#descriptor ...
"""
import struct, sys, zipfile, os


def strip(data, hidden):
    pos = 10
    count = struct.unpack('>H', data[8:10])[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        else:
            raise ValueError('constant tag %d' % tag)
        i += 1
    pos += 6
    interfaces = struct.unpack('>H', data[pos:pos + 2])[0]
    pos += 2 + 2 * interfaces

    def member_end(p):
        p += 6
        attrs = struct.unpack('>H', data[p:p + 2])[0]
        p += 2
        for _ in range(attrs):
            p += 6 + struct.unpack('>I', data[p + 2:p + 6])[0]
        return p

    fields = struct.unpack('>H', data[pos:pos + 2])[0]
    pos += 2
    for _ in range(fields):
        pos = member_end(pos)
    methods_at = pos
    methods = struct.unpack('>H', data[pos:pos + 2])[0]
    pos += 2
    kept, removed = [], 0
    for _ in range(methods):
        end = member_end(pos)
        name, desc = struct.unpack('>HH', data[pos + 2:pos + 6])
        if (utf8[name], utf8[desc]) in hidden:
            removed += 1
        else:
            kept.append(data[pos:end])
        pos = end
    return data[:methods_at] + struct.pack('>H', methods - removed) + b''.join(kept) + data[pos:], removed


def main():
    jar, out = sys.argv[1], sys.argv[2]
    wanted = {}
    for spec in sys.argv[3:]:
        cls, name, desc = spec.split('#')
        wanted.setdefault(cls.replace('.', '/') + '.class', set()).add((name, desc))
    with zipfile.ZipFile(jar) as z:
        for entry, hidden in wanted.items():
            data, removed = strip(z.read(entry), hidden)
            if removed != len(hidden):
                sys.exit('%s: %d of %d members found' % (entry, removed, len(hidden)))
            path = os.path.join(out, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)


if __name__ == '__main__':
    main()
