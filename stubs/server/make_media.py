#!/usr/bin/env python3
"""Makes the small media files of the backend stand-in's seed (stubs/server/files/).

Stands in for the real backend's stored media: avatars, banners, photos, a voice in WAV and in
AMR-NB, a video (an MP4 with one empty video track) with its cover, and the "new version"
download (a zip named .apk). Only the Python standard library; nothing is downloaded.
Run from anywhere: python3 stubs/server/make_media.py
"""
import io
import math
import os
import struct
import wave
import zipfile
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")


def png(name, w, h, rgb, stripe):
    """A w x h RGB PNG of one colour with a lighter diagonal stripe."""
    rows = bytearray()
    for y in range(h):
        rows.append(0)  # filter: none
        for x in range(w):
            on = abs((x - y) % 40) < 8
            rows.extend(stripe if on else rgb)

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

    data = (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(rows), 9))
            + chunk(b"IEND", b""))
    write(name, data)


def wav(name, seconds, freq):
    """8 kHz 16-bit mono tone."""
    buf = io.BytesIO()
    w = wave.open(buf, "wb")
    w.setnchannels(1)
    w.setsampwidth(2)
    w.setframerate(8000)
    n = int(8000 * seconds)
    w.writeframes(b"".join(struct.pack("<h", int(6000 * math.sin(2 * math.pi * freq * i / 8000))) for i in range(n)))
    w.close()
    write(name, buf.getvalue())


def amr(name, seconds):
    """AMR-NB file: magic, then 12.2 kbit/s frames (header 0x3C + 31 bytes), 50 frames a second."""
    frames = int(50 * seconds)
    write(name, b"#!AMR\n" + (b"\x3c" + bytes(31)) * frames)


def box(kind, *payload):
    data = b"".join(payload)
    return struct.pack(">I", 8 + len(data)) + kind + data


def full(kind, version, flags, *payload):
    return box(kind, struct.pack(">I", (version << 24) | flags), *payload)


def mp4(name, w, h, ms):
    """An ISO-BMFF/MP4 with a movie header and one video track that has no samples."""
    matrix = struct.pack(">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    mvhd = full(b"mvhd", 0, 0, struct.pack(">IIII", 0, 0, 1000, ms), struct.pack(">IH", 0x10000, 0x100),
                bytes(10), matrix, bytes(24), struct.pack(">I", 2))
    tkhd = full(b"tkhd", 0, 3, struct.pack(">IIIII", 0, 0, 1, 0, ms), bytes(8), struct.pack(">hhHH", 0, 0, 0, 0),
                matrix, struct.pack(">II", w << 16, h << 16))
    mdhd = full(b"mdhd", 0, 0, struct.pack(">IIII", 0, 0, 1000, ms), struct.pack(">HH", 0x55C4, 0))
    hdlr = full(b"hdlr", 0, 0, struct.pack(">I", 0), b"vide", bytes(12), b"VideoHandler\x00")
    vmhd = full(b"vmhd", 0, 1, bytes(8))
    dinf = box(b"dinf", full(b"dref", 0, 0, struct.pack(">I", 1), full(b"url ", 0, 1)))
    stbl = box(b"stbl",
               full(b"stsd", 0, 0, struct.pack(">I", 0)),
               full(b"stts", 0, 0, struct.pack(">I", 0)),
               full(b"stsc", 0, 0, struct.pack(">I", 0)),
               full(b"stsz", 0, 0, struct.pack(">II", 0, 0)),
               full(b"stco", 0, 0, struct.pack(">I", 0)))
    trak = box(b"trak", tkhd, box(b"mdia", mdhd, hdlr, box(b"minf", vmhd, dinf, stbl)))
    ftyp = box(b"ftyp", b"isom", struct.pack(">I", 512), b"isomiso2mp41")
    write(name, ftyp + box(b"moov", mvhd, trak))


def apk(name):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr("README.txt", "Stand-in download of version 1.1.0 of the app; not an installable package.\n")
    write(name, buf.getvalue())


def write(name, data):
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)
    print("%-22s %6d bytes" % (name, len(data)))


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    png("header1.png", 64, 64, (52, 120, 200), (120, 180, 240))
    png("header2.png", 64, 64, (200, 90, 60), (240, 160, 120))
    png("header3.png", 64, 64, (70, 160, 90), (150, 220, 160))
    png("banner1.png", 320, 120, (240, 140, 40), (250, 200, 120))
    png("banner2.png", 320, 120, (60, 150, 210), (150, 200, 240))
    png("banner3.png", 320, 120, (150, 90, 190), (210, 170, 230))
    png("photo1.png", 200, 150, (90, 110, 130), (170, 190, 210))
    png("photo2.png", 200, 150, (160, 130, 70), (220, 200, 150))
    png("photo3.png", 200, 150, (60, 140, 140), (150, 210, 210))
    png("video_cover.png", 160, 120, (30, 30, 30), (90, 90, 90))
    wav("voice1.wav", 0.5, 440)
    amr("voice2.amr", 2)
    mp4("video1.mp4", 160, 120, 1000)
    apk("neng-1.1.0.apk")
