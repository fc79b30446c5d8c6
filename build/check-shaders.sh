#!/usr/bin/env bash
# Compiles every shader in src/main/res/raw as GLSL ES 1.00 with glslangValidator (Debian's
# glslang-tools); *_vertex_shader files are vertex shaders, the rest fragment shaders. Exits
# non-zero when any shader fails.
set -u
cd "$(dirname "$0")/.."
status=0
for shader in src/main/res/raw/*.glsl; do
    case $(basename "$shader" .glsl) in
        *_vertex_shader) stage=vert ;;
        *) stage=frag ;;
    esac
    if ! out=$(glslangValidator -S "$stage" "$shader" 2>&1); then
        echo "$out" >&2
        status=1
    fi
done
exit $status
