(function(){return String(document.getElementsByTagName('*').length);})()
