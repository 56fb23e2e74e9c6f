# Runtime definitions every analysed module can see. WSCollection stands for the collections that
# surplus positional and keyword arguments are gathered into.
class WSCollection:
    def __init__(self, *items):
        self.items = items
