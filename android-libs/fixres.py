#!/usr/bin/env python3
"""Rewrites the unpacked libraries' res/ folders into the forms that Debian's aapt (v1, API 29) reads.

aapt2-only forms: <id name>, <macro>, android:* attrs with a format, android:lStar (API 31), forward
@id/ references in layouts, percent dimens; and resource folders for API levels above 29."""
import os, re, shutil, sys

MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')

def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub('', text)
    text = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r'\1\2', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text

for res in sys.argv[1:]:
    if not os.path.isdir(res):
        continue
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                with open(os.path.join(root, f), encoding='utf-8') as fh:
                    for name, value in MACRO.findall(fh.read()):
                        macros[name] = value.strip()
    for root, _, files in os.walk(res):
        values = os.path.basename(root).startswith('values')
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            with open(p, encoding='utf-8') as fh:
                text = fh.read()
            new = fix_values(text) if values else text.replace('"@id/', '"@+id/')
            for name, value in macros.items():
                new = new.replace('@macro/' + name, value)
            if new != text:
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(new)
