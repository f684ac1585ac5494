#!/usr/bin/env bash
# Run by Maven (generate-sources) with the local repository and the compile class path:
# unpacks the AARs into target/classes, remaps Glide 3 to AndroidX, makes R and the resource apk
# with Debian's aapt, writes Robolectric's test_config, then compiles the Kotlin sources with the
# kotlin-android-extensions plugin into target/classes.
set -euo pipefail
repo=$1 cp=$2 c=target/classes x=target/aar-x
mkdir -p $c/com/android/tools $x target/generated-sources/r
java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED \
  --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED \
  tools/Remap.java target/jars/glide-3.7.0.jar target/jars/glide-androidx.jar
unzip -qo target/jars/glide-androidx.jar -d $c -x 'META-INF/*'
res=() pkgs=()
for a in target/aar/*.aar; do
  d=$x/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $c; done
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
rm -f $c/META-INF/*androidx_test*.kotlin_module # Kotlin 1.9 metadata of Robolectric's test AARs
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages $(IFS=:; echo "${pkgs[*]}")
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralbezo.school\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > $c/com/android/tools/test_config.properties
# android-all's Kotlin metadata is newer than Kotlin 1.7 reads: kotlinc gets a copy without it.
all=$(tr : '\n' <<<"$cp" | grep android-all)
[ -f target/android-all.jar ] || { cp $all target/android-all.jar; zip -qd target/android-all.jar 'META-INF/*.kotlin_module'; }
k=$repo/org/jetbrains
kc=$(find $k/kotlin/{kotlin-compiler-embeddable,kotlin-stdlib,kotlin-stdlib-common,kotlin-script-runtime,kotlin-daemon-embeddable}/1.7.22 \
  $k/kotlin/kotlin-reflect/1.6.10 $k/intellij/deps/trove4j/1.0.20200330 $k/annotations/13.0 -name '*.jar' | tr '\n' :)
rm -rf target/kotlin-classes
java -cp $kc org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -jvm-target 1.8 \
  -Xnullability-annotations=@android.annotation:warn -d target/kotlin-classes -cp $c:${cp/$all/$PWD/target/android-all.jar} \
  -Xplugin=$k/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar \
  -P "plugin:org.jetbrains.kotlin.android:package=com.ralbezo.school,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  src/main/java stubs/lib target/generated-sources/r
cp -r target/kotlin-classes/. $c/
