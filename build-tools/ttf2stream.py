#!/usr/bin/env python3
"""Writes a TrueType font as the font stream that PDFjet 5.75 reads with
Font(PDF, InputStream, true) (com.pdfjet.FastFont.register): a 1-byte name length and the
PostScript name, then big-endian int32 unitsPerEm, bbox (llx lly urx ury), ascent, descent,
firstChar, lastChar, capHeight, underlinePosition, underlineThickness; int32 n + n int16 advance
widths (by glyph id); int32 n + n int16 widths (by code point); int32 n + n int16 glyph ids (by
code point, 65536 of them; for an Arabic font the presentation forms that PDFjet's Bidi writes
get the glyphs of the font's own GSUB forms); int32 uncompressed size, int32 compressed size, and the zlib-compressed
.ttf (embedded as FontFile2).
usage: ttf2stream.py IN.ttf OUT.ttf.stream
"""
import struct, sys, zlib

def tables(data):
    n = struct.unpack(">H", data[4:6])[0]
    t = {}
    for i in range(n):
        tag, _, off, length = struct.unpack(">4sIII", data[12 + 16 * i:28 + 16 * i])
        t[tag.decode("latin-1")] = data[off:off + length]
    return t

def cmap(t):
    c = t["cmap"]; n = struct.unpack(">H", c[2:4])[0]; best = None
    for i in range(n):
        pid, eid, off = struct.unpack(">HHI", c[4 + 8 * i:12 + 8 * i])
        fmt = struct.unpack(">H", c[off:off + 2])[0]
        if pid in (0, 3) and fmt in (4, 12) and (best is None or fmt == 12):
            best = (fmt, off)
    fmt, off = best; m = {}
    if fmt == 12:
        groups = struct.unpack(">I", c[off + 12:off + 16])[0]
        for g in range(groups):
            s, e, gid = struct.unpack(">III", c[off + 16 + 12 * g:off + 28 + 12 * g])
            for cp in range(s, e + 1):
                m[cp] = gid + cp - s
    else:
        segx2 = struct.unpack(">H", c[off + 6:off + 8])[0]; seg = segx2 // 2
        ends = struct.unpack(">%dH" % seg, c[off + 14:off + 14 + segx2])
        base = off + 16 + segx2
        starts = struct.unpack(">%dH" % seg, c[base:base + segx2])
        deltas = struct.unpack(">%dh" % seg, c[base + segx2:base + 2 * segx2])
        roff = base + 2 * segx2
        ranges = struct.unpack(">%dH" % seg, c[roff:roff + segx2])
        for i in range(seg):
            for cp in range(starts[i], ends[i] + 1):
                if cp == 0xFFFF: continue
                if ranges[i] == 0:
                    gid = (cp + deltas[i]) & 0xFFFF
                else:
                    p = roff + 2 * i + ranges[i] + 2 * (cp - starts[i])
                    gid = struct.unpack(">H", c[p:p + 2])[0]
                    if gid: gid = (gid + deltas[i]) & 0xFFFF
                m[cp] = gid
    return m

def gsub_lookups(t, tags):
    """The substitutions of the GSUB features named in tags: {tag: ({gid: gid}, {(gid, ...): gid})}."""
    g = t.get("GSUB")
    if g is None: return {}
    u16 = lambda o: struct.unpack(">H", g[o:o + 2])[0]
    fl = u16(6); ll = u16(8); res = {}
    def coverage(o):
        if u16(o) == 1: return [u16(o + 4 + 2 * i) for i in range(u16(o + 2))]
        out = []
        for i in range(u16(o + 2)):
            s, e = u16(o + 4 + 6 * i), u16(o + 6 + 6 * i); out += range(s, e + 1)
        return out
    def subtable(kind, o, single, liga):
        if kind == 7: return subtable(u16(o + 2), o + struct.unpack(">I", g[o + 4:o + 8])[0], single, liga)
        cov = coverage(o + u16(o + 2))
        if kind == 1 and u16(o) == 1:
            for gid in cov: single[gid] = (gid + struct.unpack(">h", g[o + 4:o + 6])[0]) & 0xFFFF
        elif kind == 1:
            for i, gid in enumerate(cov): single[gid] = u16(o + 6 + 2 * i)
        elif kind == 4:
            for i, gid in enumerate(cov):
                so = o + u16(o + 6 + 2 * i)
                for j in range(u16(so)):
                    lo = so + u16(so + 2 + 2 * j); n = u16(lo + 2)
                    liga[(gid,) + tuple(u16(lo + 4 + 2 * k) for k in range(n - 1))] = u16(lo)
    for i in range(u16(fl)):
        tag = g[fl + 2 + 6 * i:fl + 6 + 6 * i].decode("latin-1")
        if tag not in tags: continue
        fo = fl + u16(fl + 6 + 6 * i); single, liga = res.setdefault(tag, ({}, {}))
        for j in range(u16(fo + 2)):
            lo = ll + u16(ll + 2 + 2 * u16(fo + 4 + 2 * j))
            for k in range(u16(lo + 4)):
                subtable(u16(lo), lo + u16(lo + 6 + 2 * k), single, liga)
    return res

def arabic_forms(t, m):
    """Maps the Arabic presentation forms (U+FB50-U+FEFC), which PDFjet's Bidi writes, to the
    glyphs that the font's own GSUB gives the base letters in that form."""
    import unicodedata
    feats = gsub_lookups(t, ("isol", "init", "medi", "fina", "rlig", "liga"))
    form = {"<isolated>": "isol", "<initial>": "init", "<medial>": "medi", "<final>": "fina"}
    for cp in range(0xFB50, 0xFEFD):
        if cp in m: continue
        d = unicodedata.decomposition(chr(cp)).split()
        if len(d) < 2 or d[0] not in form: continue
        gids = [m.get(int(x, 16)) for x in d[1:]]
        if None in gids: continue
        if len(gids) == 1:
            gid = feats.get(form[d[0]], ({}, {}))[0].get(gids[0], gids[0])
        else:
            # lam-alef: a ligature of the letters, plain or in their joining forms
            firsts = [gids[0]] + [feats.get(f, ({}, {}))[0].get(gids[0]) for f in ("init", "medi")]
            lasts = [gids[1], feats.get("fina", ({}, {}))[0].get(gids[1])]
            ligas = [feats.get(tag, ({}, {}))[1] for tag in ("rlig", "liga")]
            found = [l[(a, b)] for l in ligas for a in firsts for b in lasts if (a, b) in l]
            if not found: continue
            gid = feats.get(form[d[0]], ({}, {}))[0].get(found[0], found[0])
        m[cp] = gid

def psname(t):
    nm = t["name"]; count, soff = struct.unpack(">HH", nm[2:6])
    for i in range(count):
        pid, eid, lid, nid, length, off = struct.unpack(">6H", nm[6 + 12 * i:18 + 12 * i])
        if nid == 6:
            raw = nm[soff + off:soff + off + length]
            return raw.decode("utf-16-be") if pid in (0, 3) else raw.decode("latin-1")

def main(src, dst):
    data = open(src, "rb").read(); t = tables(data)
    head = t["head"]; units = struct.unpack(">H", head[18:20])[0]
    bbox = struct.unpack(">4h", head[36:44])
    hhea = t["hhea"]; ascent, descent = struct.unpack(">hh", hhea[4:8])
    nmetrics = struct.unpack(">H", hhea[34:36])[0]
    nglyphs = struct.unpack(">H", t["maxp"][4:6])[0]
    hmtx = t["hmtx"]
    adv = [struct.unpack(">H", hmtx[4 * i:4 * i + 2])[0] for i in range(nmetrics)]
    adv += [adv[-1]] * (nglyphs - nmetrics)
    os2 = t["OS/2"]; cap = struct.unpack(">h", os2[88:90])[0] if len(os2) >= 90 else ascent
    post = t["post"]; ulpos, ulthick = struct.unpack(">hh", post[8:12])
    m = {cp: g for cp, g in cmap(t).items() if cp < 0x10000}
    if b"arab" in t.get("GSUB", b""):
        arabic_forms(t, m)
    first, last = min(m), max(m)
    gids = [m.get(cp, 0) for cp in range(0x10000)]
    widths = [adv[gids[cp]] for cp in range(last + 1)]
    name = psname(t).encode("latin-1")
    comp = zlib.compress(data, 9)
    out = bytes([len(name)]) + name
    out += struct.pack(">12i", units, *bbox, ascent, descent, first, last, cap, ulpos, ulthick)
    for arr in (adv, widths, gids):
        out += struct.pack(">i", len(arr)) + struct.pack(">%dH" % len(arr), *arr)
    out += struct.pack(">ii", len(data), len(comp)) + comp
    open(dst, "wb").write(out)

if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
