#!/bin/bash
# Makes R and res.apk with aapt2 (Debian aapt2 2.19 + android-framework-res, API 29); the pom runs it.
# usage: aapt2-route.sh <app-res-dir> <AndroidManifest.xml> <out-gen-dir>   (after the AARs are unzipped; env AAR, W, EXTRA_PKGS, LINK_OPTS)
# Debian's aapt v1 cannot read modern AAR res (<macro>, top-level <id>, duplicate attrs) -> not usable.
# aapt2 2.19 cannot read android-all-15's resources.arsc (android:* attrs "not found") and segfaults on
# android-all-14 with core-splashscreen res; so link against framework-res.apk (API 29) after staging:
# drop -vNN (NN>29) folders, expand material's <macro>s, strip android:lStar.
set -e
APPRES=$1; MANIFEST=$2; GEN=$3; AAR=${AAR:-target/aar}; W=${W:-target/aapt2}
rm -rf $W && mkdir -p $W/flat $GEN
python3 - "$AAR" "$W/staged" <<'PY'
import os,re,shutil,sys
AAR,ST=sys.argv[1],sys.argv[2]
mv=os.path.join(AAR,'com.google.android.material.material/res/values/values.xml')
mat=open(mv,encoding='utf-8').read() if os.path.exists(mv) else ''
macros=dict((m.group(1),m.group(2).strip()) for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>',mat,re.S))
for lib in sorted(os.listdir(AAR)):
    r=os.path.join(AAR,lib,'res')
    if not os.path.isdir(r) or not os.listdir(r): continue
    for d in os.listdir(r):
        m=re.search(r'-v(\d+)$',d)
        if m and int(m.group(1))>29: continue
        shutil.copytree(os.path.join(r,d),os.path.join(ST,lib,d))
    for d,_,fs in os.walk(os.path.join(ST,lib)):
        for f in fs:
            if not f.endswith('.xml'): continue
            p=os.path.join(d,f); t=open(p,encoding='utf-8').read(); o=t
            t=re.sub(r'\s*<macro name="[^"]+">.*?</macro>','',t,flags=re.S)
            for _ in range(3): t=re.sub(r'@macro/([\w.]+)',lambda m: macros.get(m.group(1),m.group(0)),t)
            t=re.sub(r'\s*<attr name="android:lStar"\s*/>','',t); t=re.sub(r'\s*android:lStar="[^"]*"','',t)
            if t!=o: open(p,'w',encoding='utf-8').write(t)
PY
PKGS=""
for d in $W/staged/*/; do n=$(basename $d); aapt2 compile --dir $d -o $W/flat/$n.zip
  PKGS="$PKGS:$(grep -oE 'package="[^"]+"' $AAR/$n/AndroidManifest.xml | cut -d'"' -f2)"; done
aapt2 compile --dir $APPRES -o $W/app.zip
aapt2 link -o $W/res.apk ${LINK_OPTS:-} -I /usr/share/android-framework-res/framework-res.apk --manifest $MANIFEST \
  --java $GEN --auto-add-overlay $(ls $W/flat/*.zip | sed "s/^/-R /") $W/app.zip --extra-packages ${PKGS#:}${EXTRA_PKGS:+:$EXTRA_PKGS}
echo "R classes: $(find $GEN -name R.java | wc -l)"
# put back framework attrs (android:lStar) that staging stripped from declare-styleables, with their API-35 IDs
if [ -n "${ANDROID_ALL_JAR:-}" ]; then python3 "$(dirname "$0")/fix_r_styleables.py" "$AAR" "$GEN" "$ANDROID_ALL_JAR"; fi
