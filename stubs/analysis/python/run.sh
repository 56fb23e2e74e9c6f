#!/bin/sh
# Stand-in for the maker's Python parser process: run.sh <file> <projectRoot> prints the file's
# call-graph tree as one line of JSON on stdout (see parse_python.py beside this script).
exec python3 "$(dirname "$0")/parse_python.py" "$@"
